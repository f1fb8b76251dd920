/*
 * Declares an empty subclass that adds no members to its superclass.
 */
package androidx.media.app;

import c.i.a.i_2;

public class NotificationCompat$MediaStyle extends i_2
{
}
