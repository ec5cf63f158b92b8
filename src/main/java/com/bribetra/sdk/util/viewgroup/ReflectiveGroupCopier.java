/*
 * Copies layout settings between view groups of one particular class that is reached only by
 * reflection. The constructor looks up, by name, a view class, a helper class and a layout-params
 * class, along with their constructors, fields and methods, and stores them for reuse. supports
 * tells whether those lookups succeeded and the given group is of the looked-up view class.
 * createLayoutParams builds a fresh params object sized like the source, and copyChildren copies
 * four margin values and then attaches a helper that points back at the source group.
 */
package com.bribetra.sdk.util.viewgroup;

import android.view.ViewGroup;

import com.bribetra.sdk.config.empty.MissingLayoutParamsException;

import govyC.ckttx;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectiveGroupCopier implements CopyStrategy {

    private Class<?> viewClass = null;
    private Class<?> helperingClass = null;
    private Class<?> layoutParamsClass = null;

    private Constructor<?> helperingClassConstructor = null;
    private Constructor<?> layoutParamsClassConstructor = null;
    
    private Method m_getLeftMargin = null;
    private Method m_setLeftMargin = null;
    private Method m_getTopMargin = null;
    private Method m_setTopMargin = null;
    private Method m_getRightMargin = null;
    private Method m_setRightMargin = null;
    private Method m_getBottomMargin = null;
    private Method m_setBottomMargin = null;

    private Method m_setHelperingSource = null;
    private Method m_setHelperingTarget = null;

    private Method m_invokePostInit = null;

    private Field f_leftMargin = null;
    private Field f_topMargin = null;
    private Field f_rightMargin = null;
    private Field f_bottomMargin = null;
    private Field f_width = null;
    private Field f_height = null;

    /**
     * The lookups run in order, and the first failure ends the try, so every member after it stays
     * null. The exception is discarded, which leaves supports to report the failure.
     */
    public ReflectiveGroupCopier() {

        try {
            // instanciation de toutes les classes et reflexion nécessaires

            this.viewClass = Class.forName(ckttx.yzGGO(""));
            this.helperingClass = Class.forName(ckttx.yzGGO(""));
            this.layoutParamsClass = Class.forName(ckttx.yzGGO(""));
            // getConstructor finds only a public constructor, and getDeclaredMethod and
            // getDeclaredField find only members declared on that class itself, not inherited
            // ones.
            this.helperingClassConstructor = this.helperingClass.getConstructor();
            this.m_setHelperingSource = this.helperingClass.getDeclaredMethod(ckttx.yzGGO(""), this.viewClass);

            this.layoutParamsClassConstructor = this.layoutParamsClass.getConstructor(Integer.TYPE, Integer.TYPE);
            this.m_invokePostInit = this.layoutParamsClass.getDeclaredMethod(ckttx.yzGGO(""));
            this.f_leftMargin = this.layoutParamsClass.getDeclaredField(ckttx.yzGGO(""));
            this.f_topMargin = this.layoutParamsClass.getDeclaredField(ckttx.yzGGO(""));
            this.f_rightMargin = this.layoutParamsClass.getDeclaredField(ckttx.yzGGO(""));
            this.f_bottomMargin = this.layoutParamsClass.getDeclaredField(ckttx.yzGGO(""));
            this.f_width = this.layoutParamsClass.getDeclaredField(ckttx.yzGGO(""));
            this.f_height = this.layoutParamsClass.getDeclaredField(ckttx.yzGGO(""));

            this.m_setHelperingTarget = viewClass.getDeclaredMethod(ckttx.yzGGO(""), this.helperingClass);
            this.m_getLeftMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""));
            this.m_setLeftMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""), Integer.TYPE);
            this.m_getTopMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""));
            this.m_setTopMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""), Integer.TYPE);
            this.m_getRightMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""));
            this.m_setRightMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""), Integer.TYPE);
            this.m_getBottomMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""));
            this.m_setBottomMargin = viewClass.getDeclaredMethod(ckttx.yzGGO(""), Integer.TYPE);

        } catch (Throwable e) {
            (new Object[1])[0] = e;
        }

    }

    /**
     * If either method is null or fails, the error is swallowed, so one missing margin does not
     * stop the others from being copied.
     */
    private static void transferValue(ViewGroup src, Method getter, ViewGroup dst, Method setter) {

        try {
            setter.invoke(dst, getter.invoke(src));
        } catch (Throwable e) {
            (new Object[1])[0] = e;
        }

    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams from) {

        try {
            // The two ints are autoboxed to match the int parameters, and the fields set below
            // then overwrite the initial values.
            ViewGroup.LayoutParams result = (ViewGroup.LayoutParams) this.layoutParamsClassConstructor.newInstance(0, 0);

            // Margins start at zero, and only width and height come from the source params.
            this.f_leftMargin.set(result, 0);
            this.f_topMargin.set(result, 0);
            this.f_rightMargin.set(result, 0);
            this.f_bottomMargin.set(result, 0);
            this.f_width.set(result, from.width);
            this.f_height.set(result, from.height);

            // Runs after every field is written, so it sees the final values.
            this.m_invokePostInit.invoke(result);

            return result;
        } catch (Throwable e) {
            // Every reflective failure surfaces as one exception type for callers.
            throw new MissingLayoutParamsException(ckttx.yzGGO(""), e);
        }

    }

    @Override
    public void copyChildren(ViewGroup from, ViewGroup to) {

        transferValue(from, this.m_getLeftMargin, to, this.m_setLeftMargin);
        transferValue(from, this.m_getTopMargin, to, this.m_setTopMargin);
        transferValue(from, this.m_getRightMargin, to, this.m_setRightMargin);
        transferValue(from, this.m_getBottomMargin, to, this.m_setBottomMargin);

        try {
            // The helper is given the source group first and is then installed on the target; if
            // any step fails, the target gets no helper.
            Object margins = this.helperingClassConstructor.newInstance();

            this.m_setHelperingSource.invoke(margins, from);
            this.m_setHelperingTarget.invoke(to, margins);
        } catch (Throwable e) {
            (new Object[1])[0] = e;
        }

    }

    @Override
    public boolean supports(ViewGroup from) {

        // The eight margin getter and setter methods are not among the checks; if one is missing,
        // transferValue swallows the resulting failure. isAssignableFrom also accepts subclasses
        // of the looked-up view class.
        return this.viewClass != null &&
                this.layoutParamsClass != null &&
                this.layoutParamsClassConstructor != null &&
                this.m_invokePostInit != null &&
                this.f_leftMargin != null &&
                this.f_topMargin != null &&
                this.f_rightMargin != null &&
                this.f_bottomMargin != null &&
                this.f_width != null &&
                this.f_height != null &&
                this.helperingClass != null &&
                this.helperingClassConstructor != null &&
                this.m_setHelperingTarget != null &&
                this.m_setHelperingSource != null &&
                this.viewClass.isAssignableFrom(from.getClass());
    }

}
