/*
 * Reuses Me2DroidActivity's behavior, adding nothing of its own.
 */
package org.brirolix.picturematch;

import org.brirolix.xenotactictw.Me2DroidActivity;

public class PMActivity extends Me2DroidActivity{
}
