package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class CommonArea {

    static void register(BackendServer server) {
    }
}
