/*
 * Declares an empty abstract class that holds no state and no behavior.
 */
package com.dalvotia.bppt;

public abstract class PPTControlActivity$$ExternalSyntheticApiModelOutline3 {
}
