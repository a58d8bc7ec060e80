/*
 * Lists the three order filters: all orders, to ship and to receive.
 */
package com.melvadex.syrotro.biz.order

enum class OrderState { ALL, TO_SHIP, TO_RECEIVE }
