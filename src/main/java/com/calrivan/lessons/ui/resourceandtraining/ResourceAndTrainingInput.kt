/*
 * This is the sealed root type for resource-and-training inputs, so every subclass must be
 * declared in this module.
 */
package com.calrivan.lessons.ui.resourceandtraining

sealed class ResourceAndTrainingInput
