/*
 * Empty class with no fields or methods.
 */
package com.pribetia.model;

public class ReturnPass {

}
