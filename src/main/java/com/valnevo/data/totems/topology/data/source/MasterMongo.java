/*
 * Declares an empty class with no fields or methods.
 */
package com.valnevo.data.totems.topology.data.source;

public class MasterMongo {
}
