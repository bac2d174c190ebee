/*
 * A distinct FileProvider subclass that can be declared under its own authority; all behaviour is
 * inherited.
 */
package com.dortalix.arrangerkeyboard;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
