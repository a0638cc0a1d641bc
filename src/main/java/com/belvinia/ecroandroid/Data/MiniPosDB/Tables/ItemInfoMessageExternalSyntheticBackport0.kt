package com.belvinia.ecroandroid.Data.MiniPosDB.Tables
