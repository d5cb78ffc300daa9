/*
 * FileProvider subclass with no added behaviour; everything is inherited.
 */
package com.obvetor.mitra;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
