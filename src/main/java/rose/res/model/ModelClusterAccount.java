/*
 * Declares an empty class with no fields or methods.
 */
package rose.res.model;

public class ModelClusterAccount
{
}
