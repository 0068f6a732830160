/*
 * Deprecated subclass of ApiBase that adds no fields or behavior.
 */
package app.compat;

import apibase.ApiBase;

@Deprecated
public class LegacyApiBase extends ApiBase {
}
