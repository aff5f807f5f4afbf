/*
 * Models the ways credentials can be supplied as a closed set: a JWT, an email or mobile number
 * each with an optional TID, or one of two data-free modes. Email and Mobile are plain classes, so
 * they compare by reference, unlike Jwt.
 */
package io.weldaria.sdk.utils.enums

sealed class AuthenticationData {

    /** JSON Web Token */
    data class Jwt(val jwt: String) : AuthenticationData()

    /** User Email and TID */
    class Email private constructor() : AuthenticationData() {
        /**
         * Both public constructors assign this, so reading it never throws; the private setter
         * keeps it fixed after construction.
         */
        lateinit var email: String
            private set
        var tid: String? = null
            private set

        constructor(email: String) : this() {
            this.email = email
            this.tid = null
        }

        constructor(email: String, tid: String) : this() {
            this.email = email
            this.tid = tid
        }
    }

    /** User Mobile No and TID */
    class Mobile private constructor() : AuthenticationData() {
        lateinit var mobile: String
            private set
        var tid: String? = null
            private set

        constructor(mobile: String) : this() {
            this.mobile = mobile
            this.tid = null
        }

        constructor(mobile: String, tid: String) : this() {
            this.mobile = mobile
            this.tid = tid
        }
    }

    /** User enters the credentials */
    object UserEnter : AuthenticationData()

    /** Device linking credentials */
    object DeviceLinking : AuthenticationData()
}
