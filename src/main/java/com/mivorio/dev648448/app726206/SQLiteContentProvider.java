/*
 * Abstract ContentProvider base whose only state is a per-thread Boolean, inTransaction.
 */
package com.mivorio.dev648448.app726206;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
