package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class ItemArea {

    static void register(BackendServer server) {
    }
}
