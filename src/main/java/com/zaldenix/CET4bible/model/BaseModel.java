/*
 * Declares an empty interface: implementing it adds a type but no methods.
 */
package com.zaldenix.CET4bible.model;

public interface BaseModel {
}
