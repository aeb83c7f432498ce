// Stand-in for the ad-mediation host's load callback.
package app.mediation;

public interface LoadCallback<A, E> {
    E onSuccess(A ad);

    void onFailure(String message);
}
