package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class PhotoArea {

    static void register(BackendServer server) {
    }
}
