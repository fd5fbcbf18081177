/*
 * Concrete BaseModel adding nothing; builds empty or passes a config up.
 */
package unnamed;

public class DefaultBaseModel extends BaseModel {

    public DefaultBaseModel() {

    }

    public DefaultBaseModel(BaseConfig baseConfig) {
        super(baseConfig);
    }
}
