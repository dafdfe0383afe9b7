package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class CardArea {

    static void register(BackendServer server) {
    }
}
