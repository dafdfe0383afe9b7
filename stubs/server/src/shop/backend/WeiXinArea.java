package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class WeiXinArea {

    static void register(BackendServer server) {
    }
}
