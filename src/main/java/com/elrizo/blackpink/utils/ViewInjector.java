/*
 * Fills each field marked with FieldPosition by reflection, taking the view's child at the
 * position the annotation gives.
 */
package com.elrizo.blackpink.utils;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Sets each field of a target that is marked with FieldPosition to the child of the given view at
 * that position.
 */
public class ViewInjector {

    public static void inject(Object target, View view) {
        // Only fields declared on the target's own class are read; inherited fields are left
        // unset.
        for (Field field : target.getClass().getDeclaredFields()) {
            FieldPosition position = field.getAnnotation(FieldPosition.class);
            // A view that is not a ViewGroup has no children, so no field is set.
            if (position == null || !(view instanceof ViewGroup)) {
                continue;
            }
            field.setAccessible(true);
            try {
                // An index with no child at it sets the field to null.
                field.set(target, ((ViewGroup) view).getChildAt(position.position()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
