/*
 * Deprecated subclass of ApiExtension that adds no fields or behavior.
 */
package app.compat;

import apiext.ApiExtension;

@Deprecated
public class LegacyApiExtension extends ApiExtension {
}
