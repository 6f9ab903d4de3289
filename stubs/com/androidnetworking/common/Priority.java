// Stand-in for Fast Android Networking (not served by the registry): the request priority.
package com.androidnetworking.common;

/**
 * Order in which waiting requests are started: a higher priority leaves the queue first.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
