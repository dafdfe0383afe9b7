/*
 * Holds one int identifier, file_paths, fixed at 2131755008.
 */
package com.ralralia;

public final class R$xml {
    public static final int file_paths = 2131755008;

    public R$xml() {
    }
}
