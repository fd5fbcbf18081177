// Stand-in for the ad SDK's base model.
package unnamed;

public class BaseModel {
    public BaseModel() {
    }

    public BaseModel(BaseConfig config) {
    }
}
