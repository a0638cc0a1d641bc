// Stand-in for Fast Android Networking (com.androidnetworking; not served by Maven Central):
// request priorities.
package com.androidnetworking.common;

public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
