/*
 * Adds no fields or methods, so it carries only what BaseResult defines.
 */
package com.zalravex.app.model.home;

import com.zalravex.app.model.BaseResult;

public class MaterialRecommendResult extends BaseResult {
}
