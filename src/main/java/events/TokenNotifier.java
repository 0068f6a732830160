/*
 * Eager singleton that holds a single token value, which each updateToken call overwrites; the
 * class offers no getter.
 */
package events;

/**
 * Process-wide holder of the bearer token most recently issued by a token refresh
 * (ApiService.ServiceFactory.TokenAuthenticator calls updateToken after storing it).
 */
public class TokenNotifier {

    private static final TokenNotifier INSTANCE = new TokenNotifier();

    /**
     * volatile makes a token written on one thread visible to reads on other threads.
     */
    private volatile String token;

    private TokenNotifier() {
    }

    public static TokenNotifier getInstance() {
        return INSTANCE;
    }

    public void updateToken(String bearer) {
        this.token = bearer;
    }
}
