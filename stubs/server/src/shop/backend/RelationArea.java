package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class RelationArea {

    static void register(BackendServer server) {
    }
}
