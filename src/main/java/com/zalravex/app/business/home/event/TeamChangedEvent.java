package com.zalravex.app.business.home.event;

/**
 * Posted when a team's name or members changed.
 */
public class TeamChangedEvent {
}
