package shop.backend;

/** Handlers of the backend stand-in: see BackendServer. */
class AccountArea {

    static void register(BackendServer server) {
    }
}
