/*
 * The two replacement modes read and set through getReplaceType.
 */
package ru.weldera.var.pub;

public enum ReplaceType {

    ReplaceFirst,
    ReplaceAll;
}
