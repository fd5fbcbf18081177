// Stand-in for the ad SDK's model config.
package unnamed;

public class BaseConfig {
}
