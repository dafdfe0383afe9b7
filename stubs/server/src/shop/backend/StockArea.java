package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class StockArea {

    static void register(BackendServer server) {
    }
}
