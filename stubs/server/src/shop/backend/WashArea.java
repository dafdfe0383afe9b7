package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class WashArea {

    static void register(BackendServer server) {
    }
}
