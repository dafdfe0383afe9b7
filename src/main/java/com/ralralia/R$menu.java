/*
 * Holds one int identifier, main, fixed at 2131492864.
 */
package com.ralralia;

public final class R$menu {
    public static final int main = 2131492864;

    public R$menu() {
    }
}
