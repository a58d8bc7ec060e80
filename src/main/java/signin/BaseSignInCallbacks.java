package signin;

/**
 * Abstract base for callbacks that can be passed to a {@link SignInServiceProxy} request.
 */
public abstract class BaseSignInCallbacks extends SignInCallbacksStub {
}
