/*
 * Creates empty copies of view groups and picks how to copy their settings. createEmptyCopy builds
 * a new instance of the same runtime class through its public constructor that takes a Context.
 * findStrategy walks four copy strategies in the order they were added and returns the first one
 * that supports the group, so the reflective strategy is tried last.
 */
package com.bribetra.sdk.util.viewgroup;

import android.content.Context;
import android.view.ViewGroup;

import com.bribetra.sdk.config.empty.MissingLayoutParamsException;

import govyC.ckttx;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ViewGroupCopier {

    private Context context;

    private List<CopyStrategy> strategies = new ArrayList<>();

    public ViewGroupCopier(Context context) {

        this.context = context;
        this.strategies.add(new PrimaryGroupCopier());
        this.strategies.add(new SecondaryGroupCopier());
        this.strategies.add(new TertiaryGroupCopier());
        this.strategies.add(new ReflectiveGroupCopier());

    }

    public ViewGroup createEmptyCopy(ViewGroup from) {

        Class<?> fromClass = from.getClass();

        Throwable lastThrowable = null;
        try {
            // Classes without a public constructor taking only a Context, or whose constructor
            // throws, end in the exception below, which carries the cause.
            Constructor<?> c = fromClass.getConstructor(Context.class);
            return (ViewGroup) c.newInstance(this.context);
        } catch (Throwable e) {
            lastThrowable = e;
        }

        throw new MissingLayoutParamsException(ckttx.yzGGO(""), lastThrowable);

    }

    public CopyStrategy findStrategy(ViewGroup from) {
        // The first match wins, so list order sets priority.
        for (CopyStrategy cs : this.strategies) {
            if (cs.supports(from)) {
                return cs;
            }
        }

        // aucune stratégie n'a fonctionné
        throw new MissingLayoutParamsException(String.format(Locale.US, ckttx.yzGGO(""), from.getClass().getSimpleName()));

    }

}
