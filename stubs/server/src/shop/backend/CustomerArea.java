package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class CustomerArea {

    static void register(BackendServer server) {
    }
}
