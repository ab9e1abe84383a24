/*
 * Record of a named event with origin, timestamp, priority and expiry. Only active can change, and
 * it starts false. The short constructor sets no priority and an expiry of 0.
 */
package app.measurement;

public final class UserEvent {
    public final long expiresAt;
    public final long timestamp;
    public final String name;
    public final String origin;
    public final boolean highPriority;
    public boolean active;

    public UserEvent(String name, String origin, long timestamp, boolean highPriority, long expiresAt) {
        this.name = name;
        this.origin = origin;
        this.timestamp = timestamp;
        this.active = false;
        this.highPriority = highPriority;
        this.expiresAt = expiresAt;
    }

    public UserEvent(String name, String origin, long timestamp) {
        this(name, origin, timestamp, false, 0L);
    }
}
