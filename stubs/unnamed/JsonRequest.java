// Stand-in for the ad SDK's JSON request.
package unnamed;

public class JsonRequest<I, O> {
}
