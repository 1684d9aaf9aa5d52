package com.zalravex.app.model.eventbus;

import java.io.Serializable;

/**
 * 重复素材
 */
public class RepeatedMaterialEvent implements Serializable {
}
