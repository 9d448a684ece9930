/*
 * Single-method interface, so callers may pass a lambda, as tests do.
 */
package com.bridarix.descriptions;

/**
 * Maps one value to another, as ids are mapped when a description is written into a message.
 */
public interface Mapper<A, B> {

    B map(A arg);

}
