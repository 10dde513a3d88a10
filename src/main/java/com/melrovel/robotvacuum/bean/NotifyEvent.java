package com.melrovel.robotvacuum.bean;

/**
 * EventBus event that asks for a fresh push token.
 */
public class NotifyEvent {
}
