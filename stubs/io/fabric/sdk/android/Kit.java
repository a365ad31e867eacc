// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK), which no registry here serves: the base of
// the kits passed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit {
}
