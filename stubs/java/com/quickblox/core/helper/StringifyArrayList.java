// Stand-in for the QuickBlox Android SDK: the list type a push event's recipient ids travel in.
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {
}
