package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.matrix.BackofficeDepartment

/**
 * 백오피스 부서 트리 → 부서 섹션 모델.
 *  - userIds 는 양의 정수만 추출(그 외 드롭).
 *  - 루트는 섹션을 만들지 않고 멤버 id 와 자식만 위로 끌어올림. name 이 비었거나 id 가 양의 정수가 아닌 노드도 같음.
 *  - 섹션은 부모가 자식보다 앞에 오고, 멤버는 자기 멤버 + 자손 멤버 순서로 중복 제거(distinct).
 */
fun aiccOrgDepartments(roots: List<BackofficeDepartment>): List<AiccOrgDepartment> {
    val out = ArrayList<AiccOrgDepartment>()

    /** 섹션을 out 에 쌓고, 하위 트리의 멤버 id 목록을 돌려준다. */
    fun walk(nodes: List<BackofficeDepartment>): List<Long> {
        val all = mutableListOf<Long>()
        for (node in nodes) {
            val raw = node.userIds.mapNotNull { it.trim().toLongOrNull()?.takeIf { v -> v > 0 } }
            val id = node.id.trim().toLongOrNull()?.takeIf { it > 0 }
            val name = node.name.trim()
            if (!node.isRoot && id != null && name.isNotEmpty()) {
                // Reserve the slot before recursing so a parent sits ahead of its children in out;
                // it is filled once descendant ids are known.
                val idx = out.size
                out.add(AiccOrgDepartment(id, name, emptyList()))
                val ids = (raw + walk(node.children)).distinct()
                out[idx] = AiccOrgDepartment(id, name, ids)
                all += ids
            } else {
                // A skipped node makes no section; its ids and its children's ids pass to the
                // enclosing section.
                all += raw
                all += walk(node.children)
            }
        }
        return all
    }

    walk(roots)
    return out
}
