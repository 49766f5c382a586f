/*
 * Base for cards built from a lesson component that subclasses must supply. The background always
 * reads NONE because its setter discards any assigned value.
 */
package com.calrivan.lessons.ui.lesson

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import kotlin.reflect.KClass

abstract class LessonCardFactory<T : CardHolder>(kClass: KClass<T>) : Card<T>(kClass) {

	abstract val lessonComponent: Lesson.Component

	override var background: CardBackground
		get() = CardBackground.NONE
		set(value) {}

}
