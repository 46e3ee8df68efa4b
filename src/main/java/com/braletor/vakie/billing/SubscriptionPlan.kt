/*
 * Three subscription plans, each exposing its product id through id().
 */
package com.braletor.vakie.billing

enum class SubscriptionPlan(private val id: String) {
    Yearly_01("01_yearly_trial"),
    Yearly_02("02_yearly"),
    Monthly_03("03_monthly"),
    ;

    fun id() = id
}
