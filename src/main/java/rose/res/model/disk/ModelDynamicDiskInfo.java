/*
 * Empty type with no fields or methods, so it carries no data.
 */
package rose.res.model.disk;

public class ModelDynamicDiskInfo {
	
}
