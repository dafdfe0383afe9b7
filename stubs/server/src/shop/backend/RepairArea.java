package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class RepairArea {

    static void register(BackendServer server) {
    }
}
