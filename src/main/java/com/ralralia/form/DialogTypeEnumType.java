/*
 * Three dialog button layouts, with no members beyond the constants.
 */
package com.ralralia.form;

public enum DialogTypeEnumType {
	CANCEL_AND_OK,
	OK,
	NO_ONE
}
