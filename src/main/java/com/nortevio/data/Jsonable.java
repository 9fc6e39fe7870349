/*
 * A one-method contract; each implementer decides how its JSON string is built.
 */
package com.nortevio.data;

/**
 * A bean that writes itself as JSON, e.g. a request body.
 */
public interface Jsonable {
    String toJson();
}
